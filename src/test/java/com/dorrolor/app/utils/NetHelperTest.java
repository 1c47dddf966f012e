/*
 * Checks NetHelper.getSign: keys sorted, empty values and the sign pair dropped, joined with &,
 * the key appended, then MD5; z, e, sign, a thus hash "a=值&z=3key".
 */
package com.dorrolor.app.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.junit.Test;

public class NetHelperTest {

	@Test
	public void signSortsKeysSkipsEmptyValuesAndLeavesOutTheSign() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetHelper.addPostPair("z", "3"));
		params.add(NetHelper.addPostPair("e", ""));
		params.add(NetHelper.addPostPair("sign", "old"));
		params.add(NetHelper.addPostPair("a", "值"));
		assertEquals(MD5.getMD5Str("a=值&z=3key"), NetHelper.getSign(params, "key"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5Str("abc"));
	}
}
