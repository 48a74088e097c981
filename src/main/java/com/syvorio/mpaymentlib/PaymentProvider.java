package com.syvorio.mpaymentlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syvorio.mpaymentlib.vo.MemberInfo;
import com.syvorio.mpaymentlib.vo.PaymentInfo;
import com.syvorio.mpaymentlib.vo.ProductInfo;

import java.util.ArrayList;

public class PaymentProvider
{
	private static final String TAG = "PaymentProvider";
	private String mMemberCode; 
	private String mParentMemberCode; 

	private static final Cursor doRawQuery(Context context, String query) 
	{
    	Uri.Builder uriBuilder = Uri.parse(Constants.AUTHORITY + "RAWQUERY").buildUpon();
		uriBuilder.appendQueryParameter("QUERY", query);
		
		Uri qUri = uriBuilder.build(); 
		return context.getContentResolver().query(qUri, null, null, null, null);
	}

	// 쿼리 문자열 리터럴 안에 넣을 값의 작은따옴표를 이스케이프한다
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
		
	private String getMemberCode(Context context)
	{
		if(!TextUtils.isEmpty(mMemberCode)) {
			return mMemberCode;
		}
				
		try {				
			Cursor cursor = context.getContentResolver().query(Uri.parse(Constants.AUTHORITY + Constants.TB_MEMBERSHIP), new String[] { "CURRENT_MEMBER_CODE" },null, null, null);
			
			if(cursor == null || cursor.getCount() == 0) {
				if(cursor != null) cursor.close();
				return null;
			}
			
			cursor.moveToFirst();
			mMemberCode = cursor.getString(0);
			cursor.close();
			return mMemberCode;
		}
		catch(Exception e) {
			return "";
		}
	}
	
	private String getParentMemberCode(Context context)
	{		
		if(!TextUtils.isEmpty(mParentMemberCode)) {
			return mParentMemberCode;
		}
				
		try {				
			Cursor cursor = context.getContentResolver().query(Uri.parse(Constants.AUTHORITY + Constants.TB_MEMBERSHIP), new String[] { "MEMBER_CODE" },null, null, null);
			
			if(cursor == null || cursor.getCount() == 0) {
				if(cursor != null) cursor.close();
				return null;
			}
			
			cursor.moveToFirst();
			mParentMemberCode = cursor.getString(0);
			cursor.close();
			return mParentMemberCode;
		}
		catch(Exception e) {
			return "";
		}
	}
	
	public void deletePayment(Context context, String payCode)
	{		
		if(TextUtils.isEmpty(mMemberCode))	{
			getMemberCode(context);
		}
		
		try {
			
			context.getContentResolver().delete(Uri.parse(Constants.AUTHORITY + Constants.TB_PRODUCT_PAYMENT), "PERIODIC_CODE = ?", new String[]{payCode});	
			
						
		}
		catch(Exception e){
			Log.d(TAG, "deletePayment e  : "+e);	
		}
	}
	
	public void doPayment(Context context, String payCode)
	{		
		
		if(TextUtils.isEmpty(mMemberCode))	{
			getMemberCode(context);
		}
				
		try {
			
			String prodCode  = "PO-2016071813273" + (int)(Math.random()*9999);
			String buyCode   = "BU-2015091413148" + (int)(Math.random()*9999);
			
			ContentValues initialValues = new ContentValues();
			initialValues.put("MEMBER_CODE", mMemberCode);
			initialValues.put("PROD_CODE", prodCode);
			initialValues.put("PERIODIC_CODE", payCode);
			initialValues.put("BUY_CODE", buyCode);
			initialValues.put("PERIODIC_REFERENCE", "M");
			initialValues.put("PERIOD", "12");
			initialValues.put("PERIOD_NAME", "1년 토도수학 정기권");
			initialValues.put("VALID_STARTDATE", "20150914T121436");
			initialValues.put("VALID_ENDDATE", "20170229T235959");
			initialValues.put("PAYMENT_STATE_TP", "CP");
			initialValues.put("APP_PACKAGE", "com.xxx.xxx");
			initialValues.put("PAYMENT_DATE", "20150914T121436");
			
			context.getContentResolver().insert(Uri.parse(Constants.AUTHORITY + Constants.TB_PRODUCT_PAYMENT), initialValues);	
			
			
		}
		catch(Exception e) {
		}
				
	}
	public MemberInfo getMemberInfo(Context context)
	{		
		
		if(TextUtils.isEmpty(mMemberCode))	{
			getMemberCode(context);
		}
				
		try {
			
			Cursor cursor = context.getContentResolver().query(Uri.parse(Constants.AUTHORITY + Constants.TB_CHILD),new String[] { "MEMBER_CODE", "MEMBER_NAME", "SEX", "AGE_RANGE" }, "MEMBER_CODE =? ", new String[] { mMemberCode }, null);
			
			if(cursor == null || cursor.getCount() == 0) {
				if(cursor != null) cursor.close();
				return null;
			}
			cursor.moveToFirst();
					
			MemberInfo memberInfo = new MemberInfo();
			
			memberInfo.MEMBER_NAME = cursor.getString(1);
			memberInfo.GENDER = cursor.getString(2);
			memberInfo.AGE_RANGE = cursor.getString(3);
						
			cursor.close();
			
			return memberInfo;			
		
		}catch(Exception e) {
			return null;
		}
	}
	
	public String getPartnerDeviceCode(Context context)
	{		
		String memberCode;
		if(TextUtils.isEmpty(mParentMemberCode))	{
			memberCode = getParentMemberCode(context);
		}
		else {
			memberCode = mParentMemberCode;
		}
	
		if(memberCode == null) return null;
		memberCode = memberCode.replace("ME-", "PT-");
		return memberCode;
	}	
	
	public String getPartnerMemberCode(Context context)
	{		
		String memberCode;
		if(TextUtils.isEmpty(mMemberCode))	{
			memberCode = getMemberCode(context);
		}
		else {
			memberCode = mMemberCode;
		}
	
		if(memberCode == null) return null;
		memberCode = memberCode.replace("ME-", "PT-");
		return memberCode;
	}

	public ArrayList<PaymentInfo> getPaymentInfo(Context context, String prodCode)
	{		
		if(TextUtils.isEmpty(mMemberCode))	{
			getMemberCode(context);
		}
				
		try {
			
			ArrayList<PaymentInfo> arrPayment = new ArrayList<PaymentInfo>();
			
			Cursor cursor = doRawQuery(context, "select PERIODIC_CODE,  PERIOD_NAME, VALID_STARTDATE, VALID_ENDDATE, PAYMENT_STATE_TP, BUY_CODE from TB_PRODUCT_PAYMENT where MEMBER_CODE = '"+escapeSql(mMemberCode) +"'  and PERIODIC_CODE = '"+escapeSql(prodCode) +"'");
			
			if(cursor == null || cursor.getCount() == 0) {
				if(cursor != null) cursor.close();
				return null;
			}
			
			try {
				while (cursor.moveToNext()) { 
					
					PaymentInfo paymentInfo = new PaymentInfo();
					paymentInfo.PAYMENT_CODE   = cursor.getString(0);
					paymentInfo.PERIOD_NAME    = cursor.getString(1);
					paymentInfo.VALID_STARTDATE = cursor.getString(2);
					paymentInfo.VALID_ENDDATE   = cursor.getString(3);
					paymentInfo.PAYMENT_STATE_TP = cursor.getString(4);
					paymentInfo.BUY_CODE        = cursor.getString(5);
										
					arrPayment.add(paymentInfo);
				}
			}			
			finally            		 {
				cursor.close();	
			}
			
			return arrPayment;
		}
		
		catch(Exception e) {
			return null;
		}
				
	}
	
	public ArrayList<ProductInfo> getPaymentInfoByProdCode(Context context, String prodCode)
	{	
			
		if(TextUtils.isEmpty(mMemberCode))	{
			getMemberCode(context);
		}
				
		try {
			
			ArrayList<ProductInfo> arrProduct = new ArrayList<ProductInfo>();
			
			Cursor cursor = doRawQuery(context, "select PROD_CODE,  LEASE_SDATE, LEASE_EDATE from TB_PRODUCT where MEMBER_CODE = '"+escapeSql(mMemberCode) +"'  and PROD_CODE = '"+escapeSql(prodCode) +"'");
			
			if(cursor == null || cursor.getCount() == 0) {
				if(cursor != null) cursor.close();
				return null;
			}
			
			try {
				while (cursor.moveToNext()) { 
					
					ProductInfo productInfo = new ProductInfo();
					productInfo.PROD_CODE   = cursor.getString(0);
					productInfo.LEASE_SDATE  = cursor.getString(1);
					productInfo.LEASE_EDATE   = cursor.getString(2);
										
					arrProduct.add(productInfo);
				}
			}			
			finally            		 {
				cursor.close();	
			}
			
			return arrProduct;
		}
		
		catch(Exception e) {
			return null;
		}
				
	}
	
	public ArrayList<ProductInfo> getPaymentInfoByProdCodeNDevice(Context context, String prodCode)
	{	
		try {
			
			Log.d(TAG, "getPaymentInfoByProdCodeNDevice");
			
			ArrayList<ProductInfo> arrProduct = new ArrayList<ProductInfo>();
			
			Cursor cursor = doRawQuery(context, "select PROD_CODE,  LEASE_SDATE, LEASE_EDATE from TB_PRODUCT where PROD_CODE = '"+escapeSql(prodCode) +"'");
			
			if(cursor == null || cursor.getCount() == 0) {
				if(cursor != null) cursor.close();
				return null;
			}
			
			try {
				while (cursor.moveToNext()) { 
					
					ProductInfo productInfo = new ProductInfo();
					productInfo.PROD_CODE   = cursor.getString(0);
					productInfo.LEASE_SDATE  = cursor.getString(1);
					productInfo.LEASE_EDATE   = cursor.getString(2);
										
					arrProduct.add(productInfo);
				}
			}			
			finally            		 {
				cursor.close();	
			}
			
			Log.d(TAG, "arrProduct : "+arrProduct);
			
			return arrProduct;
		}
		
		catch(Exception e) {
			return null;
		}
				
	}
		
}
