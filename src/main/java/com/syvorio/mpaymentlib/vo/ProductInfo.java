/*
 * Plain holder of a product code and its two lease date fields, as strings.
 */
package com.syvorio.mpaymentlib.vo;

public class ProductInfo
{
	public String PROD_CODE;
	public String LEASE_SDATE;
	public String LEASE_EDATE;
}
