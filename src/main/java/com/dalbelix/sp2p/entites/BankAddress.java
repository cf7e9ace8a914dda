/*
 * Holds the province list, each province with its cities, and flattens it into parallel name lists
 * for pickers. getProvinceNameList and getCityNameList walk the same list in the same order, so
 * index i of the city-name list holds the cities of province i. Both build new lists on each call.
 * Both throw NullPointerException if the province list is null, and getCityNameList also throws if
 * any province's city list is null.
 */
package com.dalbelix.sp2p.entites;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户地区：省份及其城市，由 LoadingAssets 从 assets/bank_address.json 读出。
 * 省份名列表与城市名列表按下标与 getCity() 一一对应。
 */
public class BankAddress {
    /**
     * Despite its name this field holds provinces, not cities.
     */
    private List<Province> city;// 省份，每个省份含其城市

    public List<Province> getCity() {
        return city;
    }

    public void setCity(List<Province> city) {
        this.city = city;
    }

    public ArrayList<String> getProvinceNameList() {
        ArrayList<String> names = new ArrayList<String>();
        // Keeps the order of the province list, which the city-name list relies on for matching
        // indexes.
        for (Province p : city) {
            names.add(p.getName());
        }
        return names;
    }

    public ArrayList<ArrayList<String>> getCityNameList() {
        ArrayList<ArrayList<String>> names = new ArrayList<ArrayList<String>>();
        // Example: provinces [A with cities x and y, B with city z] give [[x, y], [z]], matching
        // the province names [A, B].
        for (Province p : city) {
            ArrayList<String> cityNames = new ArrayList<String>();
            for (City c : p.getCity()) {
                cityNames.add(c.getName());
            }
            names.add(cityNames);
        }
        return names;
    }

    public static class Province {
        private String code;// 省份代码
        private String name;
        private List<City> city;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<City> getCity() {
            return city;
        }

        public void setCity(List<City> city) {
            this.city = city;
        }
    }

    public static class City {
        private String code;// 城市代码
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
