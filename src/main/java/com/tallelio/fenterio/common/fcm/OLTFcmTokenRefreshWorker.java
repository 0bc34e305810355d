package com.tallelio.fenterio.common.fcm;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import util.FenteRioHelper;

import com.google.firebase.messaging.FirebaseMessaging;

import com.orhanobut.logger.Logger;

import androidx.annotation.NonNull;

/**
 * Fetches the Firebase messaging token and records the outcome as a Y/N flag through
 * FenteRioHelper.saveToken.
 */
public class OLTFcmTokenRefreshWorker extends Worker
{
    public final static String    FCM_REFRESH_EXCEPTION_TAG = "[FcmRefreshException]";
    
    public final static String     YES_FLAG = "Y";
    public final static String     NO_FLAG  = "N";
    
    public OLTFcmTokenRefreshWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Worker.Result doWork()
    {
        // Written first, so Y is stored first; a failed fetch later overwrites it with N.
        FenteRioHelper.saveToken(getApplicationContext(), YES_FLAG);
        // getToken is asynchronous, so this listener may run after doWork has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task)
            {
                if (task.isSuccessful()) {
                    FenteRioHelper.saveToken(OLTFcmTokenRefreshWorker.this.getApplicationContext(), YES_FLAG);
                }
                else {
                    FenteRioHelper.saveToken(OLTFcmTokenRefreshWorker.this.getApplicationContext(), NO_FLAG);
                    Logger.t(FCM_REFRESH_EXCEPTION_TAG).d("OLTFcmTokenRefreshService : %s", "Fail");
                }
            }
        });

        /** Indicate whether the work finished successfully with the Result */
        return Worker.Result.success();
    }

}
