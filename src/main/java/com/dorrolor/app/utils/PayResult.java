/*
 * Splits the raw string on semicolons and keeps the text inside the braces of the resultStatus
 * part, so "resultStatus={9000}" gives "9000"; empty input or no such part leaves null.
 */
package com.dorrolor.app.utils;

/**
 * 解析支付宝返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private static final String STATUS_PREFIX = "resultStatus={";
	private String resultStatus;

	public PayResult(String rawResult) {
		if (Utils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith(STATUS_PREFIX) && resultParam.endsWith("}")) {
				resultStatus = resultParam.substring(STATUS_PREFIX.length(), resultParam.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
