/*
 * Sends camera and microphone start and stop broadcasts, each to both a main and a home action
 * name. On Android O and later, once BroadcastConfDao reports rows, each action goes explicitly to
 * the packages listed for it. Otherwise a config sync is requested and the action is broadcast
 * implicitly right away, without waiting for the sync. Below O only implicit broadcasts are sent.
 * startCamera and startMic send the STOP actions, and stopCamera and stopMic send the START
 * actions.
 */
package com.syvorio.externallib.receiver;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class TogetherUtil {
    public static final String TOGETHER_CAMERA_PERMISSION_START = "com.syvorio.together.main.START_CAMERA";
    public static final String TOGETHER_CAMERA_PERMISSION_STOP = "com.syvorio.together.main.STOP_CAMERA";
    public static final String TOGETHER_MIC_PERMISSION_START = "com.syvorio.together.main.START_MICS";
    public static final String TOGETHER_MIC_PERMISSION_STOP = "com.syvorio.together.main.STOP_MICS";

    /**
     * These 1VS1 actions use the home prefix and are always sent after the matching main action.
     */
    public static final String TOGETHER_1VS1_CAMERA_PERMISSION_START = "com.syvorio.together.home.START_CAMERA";
    public static final String TOGETHER_1VS1_CAMERA_PERMISSION_STOP = "com.syvorio.together.home.STOP_CAMERA";
    public static final String TOGETHER_1VS1_MIC_PERMISSION_START = "com.syvorio.together.home.START_MICS";
    public static final String TOGETHER_1VS1_MIC_PERMISSION_STOP = "com.syvorio.together.home.STOP_MICS";

    /**
     * Example: on API 26 with rows present and the main STOP key listing ["p1","p2"], two explicit
     * broadcasts go out for the main action, then the home action is resolved the same way.
     */
    public static void startCamera(Context context) {
        // The branch exists because on O and later implicit broadcasts no longer reach receivers
        // that most apps declare in their manifests.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(BroadcastConfDao.get(context).isInitialize()) {
                sendBroadCastReadyAndSend(context, TOGETHER_CAMERA_PERMISSION_STOP);
                sendBroadCastReadyAndSend(context, TOGETHER_1VS1_CAMERA_PERMISSION_STOP);
            }
            else {
                // The sync result is discarded because the handler is null; these calls only ask
                // for the table to be filled for later sends.
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_CAMERA_PERMISSION_STOP);
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_1VS1_CAMERA_PERMISSION_STOP);
                context.sendBroadcast(new Intent(TOGETHER_CAMERA_PERMISSION_STOP));
                context.sendBroadcast(new Intent(TOGETHER_1VS1_CAMERA_PERMISSION_STOP));
            }
        }
        else {
            context.sendBroadcast(new Intent(TOGETHER_CAMERA_PERMISSION_STOP));
            context.sendBroadcast(new Intent(TOGETHER_1VS1_CAMERA_PERMISSION_STOP));
        }
    }

    /**
     * Follows the same three paths as startCamera, with the camera START actions.
     */
    public static void stopCamera(Context context) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(BroadcastConfDao.get(context).isInitialize()) {
                sendBroadCastReadyAndSend(context, TOGETHER_CAMERA_PERMISSION_START);
                sendBroadCastReadyAndSend(context, TOGETHER_1VS1_CAMERA_PERMISSION_START);
            }
            else {
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_CAMERA_PERMISSION_START);
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_1VS1_CAMERA_PERMISSION_START);
                context.sendBroadcast(new Intent(TOGETHER_CAMERA_PERMISSION_START));
                context.sendBroadcast(new Intent(TOGETHER_1VS1_CAMERA_PERMISSION_START));
            }
        }
        else {
            context.sendBroadcast(new Intent(TOGETHER_CAMERA_PERMISSION_START));
            context.sendBroadcast(new Intent(TOGETHER_1VS1_CAMERA_PERMISSION_START));
        }
    }

    /**
     * Follows the same three paths as startCamera, with the microphone STOP actions.
     */
    public static void startMic(Context context) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(BroadcastConfDao.get(context).isInitialize()) {
                sendBroadCastReadyAndSend(context, TOGETHER_MIC_PERMISSION_STOP);
                sendBroadCastReadyAndSend(context, TOGETHER_1VS1_MIC_PERMISSION_STOP);
            }
            else {
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_MIC_PERMISSION_STOP);
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_1VS1_MIC_PERMISSION_STOP);
                context.sendBroadcast(new Intent(TOGETHER_MIC_PERMISSION_STOP));
                context.sendBroadcast(new Intent(TOGETHER_1VS1_MIC_PERMISSION_STOP));
            }
        }
        else {
            context.sendBroadcast(new Intent(TOGETHER_MIC_PERMISSION_STOP));
            context.sendBroadcast(new Intent(TOGETHER_1VS1_MIC_PERMISSION_STOP));
        }
    }

    /**
     * Follows the same three paths as startCamera, with the microphone START actions.
     */
    public static void stopMic(Context context) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if(BroadcastConfDao.get(context).isInitialize()) {
                sendBroadCastReadyAndSend(context, TOGETHER_MIC_PERMISSION_START);
                sendBroadCastReadyAndSend(context, TOGETHER_1VS1_MIC_PERMISSION_START);
            }
            else {
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_MIC_PERMISSION_START);
                BroadcastConfDao.get(context).syncConf(null, TOGETHER_1VS1_MIC_PERMISSION_START);
                context.sendBroadcast(new Intent(TOGETHER_MIC_PERMISSION_START));
                context.sendBroadcast(new Intent(TOGETHER_1VS1_MIC_PERMISSION_START));
            }
        }
        else {
            context.sendBroadcast(new Intent(TOGETHER_MIC_PERMISSION_START));
            context.sendBroadcast(new Intent(TOGETHER_1VS1_MIC_PERMISSION_START));
        }
    }

    /**
     * One Intent is reused and its package is overwritten on each loop pass, so each listed
     * package gets one broadcast; an empty list gives a single implicit broadcast. Any exception,
     * such as malformed JSON in the table, is printed and nothing is sent.
     */
    private static void sendBroadCastReadyAndSend(Context context, String tag) {
        Intent setIntent = new Intent();
        try {
            ArrayList<String> packageNames = BroadcastConfDao.get(context).selectPackages(tag);
            if(packageNames.size() == 0) {
                setIntent.setAction(tag);
                context.sendBroadcast(setIntent);
            }
            else {
                for (int i = 0; i < packageNames.size(); i++) {
                    setIntent.setPackage(packageNames.get(i));
                    setIntent.setAction(tag);
                    context.sendBroadcast(setIntent);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
