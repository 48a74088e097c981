/*
 * Plain holder of one payment's codes, period name, validity dates and state.
 */
package com.syvorio.mpaymentlib.vo;

public class PaymentInfo
{
	public String BUY_CODE;
	public String PAYMENT_CODE;
	public String PERIOD_NAME;
	public String VALID_STARTDATE;
	public String VALID_ENDDATE;
	public String PAYMENT_STATE_TP;
}
