package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.LeaveWordImg;
import com.dalbelix.sp2p.utils.T;

import java.util.List;

public class PictureDisplayActivity extends BaseActivity {

    private List<LeaveWordImg> mLeaveWordImg;
    private ImageView[] mImageViews;
    private ViewPager mViewPager;

    private String positon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_display);
        // Unchecked cast: the "leaveWrdImg" extra must hold a serializable List of LeaveWordImg.
        mLeaveWordImg = (List<LeaveWordImg>) getIntent().getSerializableExtra("leaveWrdImg");
        positon = getIntent().getStringExtra("positon");
        if(mLeaveWordImg!=null){
            // Allocates one empty slot per picture.
            mImageViews = new ImageView[mLeaveWordImg.size()];
            upView();

        }else{
            // When the extra is absent, a failure message is shown and the activity stays open.
            T.show(this, "加载失败", 3);
        }
    }

    private void upView(){
    }

}
