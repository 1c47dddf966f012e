/*
 * Checks that PayResult finds resultStatus wherever it sits, even with braces and quotes in the
 * result part, and gives null for null or unrelated input.
 */
package com.dorrolor.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultTest {

	@Test
	public void statusIsReadFromAlipaysResultString() {
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}").getResultStatus());
		assertEquals("8000", new PayResult("memo={处理中};resultStatus={8000};result={}").getResultStatus());
		assertNull(new PayResult(null).getResultStatus());
		assertNull(new PayResult("garbage").getResultStatus());
	}
}
