/*
 * Uploads local image files to a COS bucket using temporary session credentials carried by a
 * UgItem. Each upload method builds its own config for one fixed region over HTTPS, a
 * CosXmlService backed by MySessionCredentialProvider, and a TransferManager. Then it starts
 * uploads whose object key is the UgItem's cosPath followed by the file's name, and reports
 * results to the caller's listener.
 */
package com.ellanor.uichat.Util;

import android.content.Context;

import com.ellanor.uichat.Item.UgItem;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.util.List;

public class Upmg {



    /**
     * Supplies the SDK with credentials taken from the UgItem given at construction rather than
     * fetched from a server.
     */
    public static class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {

        UgItem ugItem;

        public MySessionCredentialProvider(UgItem ugItem) {
            this.ugItem = ugItem;
        }

        /**
         * Values are read from ugItem each time the SDK asks for new credentials, so the UgItem
         * must already hold a valid id, key, token and time window.
         */
        @Override
        //从UgItem中取出临时密钥
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            String token = ugItem.getToken();

            String tmpSecretKey = ugItem.getTmpSecretKey();
            String tmpSecretId = ugItem.getTmpSecretId();
            long endTime = ugItem.getEndTime();
            long startTime = ugItem.getStartTime();
            // The constructor order is id, key, token, start, end, which differs from the order
            // the getters are called above.
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, token, startTime, endTime);
        }
    }

    /**
     * Starts one upload task per path and returns at once without waiting; with an empty list the
     * service and manager are still built but nothing is sent.
     */
    public static void upldmg(Context context, List<String> picPaths, UgItem ugItem, CosXmlResultListener cosXmlResultListener) {

        CosXmlServiceConfig serviceConfig = null;
        MySessionCredentialProvider mySessionCredentialProvider = null;
        //传入临时密钥信息到我的自定义类
        mySessionCredentialProvider = new MySessionCredentialProvider(ugItem);
        String region = "ap-nanjing";
        serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, mySessionCredentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucketname = ugItem.getBucket();

        String cospath = ugItem.getCosPath();

        // System.out output goes to logcat on Android.
        System.out.println("--------------->打印cospath====="+cospath);
        System.out.println("--------------->打印长传图片路径==="+picPaths);
        for (int i = 0; i < picPaths.size(); i++) {
            // cosPath is joined with no separator, so it must end with "/" to act as a folder:
            // "img/" and "/sdcard/a.jpg" give "img/a.jpg". Two paths with the same file name map
            // to the same key.
            String objectname = cospath + new File(picPaths.get(i)).getName();
            // The last argument is the upload id for resuming; null starts a fresh upload.
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketname, objectname, picPaths.get(i), null);
            // The same listener is shared by every task, so it gets one callback per file.
            cosxmlUploadTask.setCosXmlResultListener(cosXmlResultListener);
        }
    }

    /**
     * Single-file form of upldmg, building the same service and key the same way.
     */
    public static void upsdmg(Context context, String picPath, UgItem ugItem, CosXmlResultListener cosXmlResultListener) {
        CosXmlServiceConfig serviceConfig = null;
        MySessionCredentialProvider mySessionCredentialProvider = null;
        //传入临时密钥信息到我的自定义类
        mySessionCredentialProvider = new MySessionCredentialProvider(ugItem);
        //地区
        String region = "ap-nanjing";
        serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, mySessionCredentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucketname = ugItem.getBucket();
        String cospath = ugItem.getCosPath();
        String objectname = cospath + new File(picPath).getName();

        System.out.println("--------------->打印cospath====="+cospath);
        System.out.println("--------------->打印长传图片路径==="+picPath);


        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketname, objectname, picPath, null);
        cosxmlUploadTask.setCosXmlResultListener(cosXmlResultListener);

    }
}
