// Stand-in for okhttputils (com.zhy:okhttputils 2.x): saves the response body into destFileDir/destFileName,
// reporting progress (0..1) on the main thread; onResponse gets the File (as its callers take it: Object).
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

@SuppressWarnings("rawtypes")
public abstract class FileCallBack extends Callback {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[2048];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                final long done = sum;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    // When the length is unknown (contentLength -1), progress stays 0 here,
                    // whereas okhttputils divides by the total as given.
                    public void run() { inProgress(total > 0 ? done * 1.0f / total : 0f, total); }
                });
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
