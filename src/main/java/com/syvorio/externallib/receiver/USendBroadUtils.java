/*
 * Gives a fluent sender: with(context) returns a new WSendBroadUtils tied to one shared outer
 * instance, and each sendBroad overload stores its action and intents in that outer instance's
 * fields before dispatching. On O and later with config rows present, the intent goes to the
 * packages registered for the action, or else to the caller package carried by the received
 * intent, and only as a last resort implicitly. Otherwise a sync is requested, or the SDK is
 * older, and the intent is broadcast implicitly. Each sent intent carries a CALLER_PACKAGE_NAME
 * extra naming the sender, unless one is already set.
 */
package com.syvorio.externallib.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class USendBroadUtils {
    private static USendBroadUtils sInstance = null;
    /**
     * These fields live on the single outer object, so each send overwrites the values left by the
     * previous one from any wrapper.
     */
    private Intent mDataIntent , mReceivedIntent;
    private String mActionName;
    /**
     * Holds true only when setBroadPackages found neither registered packages nor a caller package
     * to target.
     */
    private boolean mDoKitkatLogicFlag = false;
    private final static String CALLER_PACKAGE_NAME = "CALLER_PACKAGE_NAME";

    public static WSendBroadUtils with(Context context) {
        if (sInstance == null) {
            sInstance = new USendBroadUtils();
        }
        return sInstance.get(context);
    }

    private WSendBroadUtils get(Context context) {
        return new WSendBroadUtils(context);
    }

    public class WSendBroadUtils {
        Context context;

        public WSendBroadUtils(Context context) {
            this.context = context;
        }

        /**
         * Adds the extra only when it is null or empty, so an intent that is forwarded keeps the
         * package of whoever sent it first.
         */
        private void setPackage(Intent intent) {
            String packageName = intent.getStringExtra(CALLER_PACKAGE_NAME);
            if(TextUtils.isEmpty(packageName)) {
                intent.putExtra(CALLER_PACKAGE_NAME, context.getPackageName());
            }
        }


        /**
         * N_MR1 is API 25, so this is true for API 26 (O) and above.
         */
        public boolean checkOreoVersion() {
            if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
                return true;
            }
            return false;
        }

        /**
         * A null action or a null data intent returns without sending anything; receivedIntent may
         * be null and is only used to find a caller package.
         */
        public void sendBroad(String actionName , Intent data , Intent receivedIntent) {
            mDoKitkatLogicFlag = false;

            if(actionName == null) {
                return;
            }

            if(data == null) {
                return;
            }

            try {
                mActionName = actionName;
                mDataIntent = data;
                mReceivedIntent = receivedIntent;

                sendBroadCastAction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void sendBroad(String actionName , Intent data) {
            sendBroad(actionName, data, null);
        }

        /**
         * The action comes from the data intent itself; if it has none, nothing is sent.
         */
        public void sendBroad(Intent data, Intent receivedIntent) {
            mDoKitkatLogicFlag = false;

            if (data == null) {
                return;
            }

            try {
                if(data.getAction() != null) {
                    mActionName = data.getAction();
                    mDataIntent = data;
                    mReceivedIntent = receivedIntent;

                    sendBroadCastAction();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void sendBroad(Intent data) {
            sendBroad(data, null);
        }

        /**
         * Returns true to mean send implicitly, which happens only when no package is registered
         * and the received intent names no caller. Example: an empty list plus a received caller
         * of "x" makes the list ["x"] and returns false, so the data goes only to x.
         */
        private boolean setBroadPackages(ArrayList<String> packageNames, Intent received) {
            if(packageNames.size() == 0) {
                // 만약 등록된 패키지가 없으면 받은 인텐트의 호출 패키지명을 확인해서 패키지명이 있으면 해당 패키지로만 보낸다.
                if(received != null) {
                    String packageName = received.getStringExtra(CALLER_PACKAGE_NAME);
                    if (!(TextUtils.isEmpty(packageName))) {
                        packageNames.add(packageName);
                        return false;
                    }
                }

                return true;
            }
            return false;
        }

        private void sendBroadCastAction() {
            if(checkOreoVersion()) {
                if(BroadcastConfDao.get(context).isInitialize()) {
                    sendBroadCastReadyAndSend();
                } else {
                    BroadcastConfDao.get(context).syncConf(null, mActionName);
                    sendBroadcastAnonymous();
                }
            } else {
                sendBroadcastAnonymous();
            }
        }

        /**
         * Sets the action and the caller extra but keeps any package already set on the data
         * intent.
         */
        private void sendBroadcastAnonymous() {
            Log.d("JWHAN" , "SendBroadCast");
            mDataIntent.setAction(mActionName);
            setPackage(mDataIntent);
            context.sendBroadcast(mDataIntent);
        }

        /**
         * The data intent is reused across loop passes, with its package replaced before each
         * send; exceptions are printed and end the sending.
         */
        private void sendBroadCastReadyAndSend() {
            // 등록된 패키지 조회
            try {
                ArrayList<String> packageNames = BroadcastConfDao.get(context).selectPackages(mActionName);
                mDoKitkatLogicFlag = setBroadPackages(packageNames, mReceivedIntent);
                if (false == checkOreoVersion() || mDoKitkatLogicFlag) {
                    sendBroadcastAnonymous();
                } else {
                    for (int i = 0; i < packageNames.size(); i++) {
                        Log.d("JWHAN", "packageName = " + packageNames.get(i));
                        mDataIntent.setPackage(packageNames.get(i));
                        mDataIntent.setAction(mActionName);
                        setPackage(mDataIntent);
                        context.sendBroadcast(mDataIntent);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
