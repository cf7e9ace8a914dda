/*
 * Checks that an id signed under tag "b" decodes back to 42 only with that same tag and an
 * unaltered string, and gives null in every other case.
 */
package com.dalbelix.sp2p.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncryptUtilTest {

    @Test
    public void aSignedIdDecodesOnlyUnderItsOwnTag() {
        String signed = EncryptUtil.addSign(42, "b");
        assertEquals(Long.valueOf(42), EncryptUtil.decodeSign(signed, "b"));
        assertNull(EncryptUtil.decodeSign(signed, "debt"));
        assertNull(EncryptUtil.decodeSign(signed.replace(signed.charAt(0), 'f'), "b"));
    }
}
