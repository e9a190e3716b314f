// Stand-in for the red-packet SDK's RedPaperService (com.btxs.eversec.redpapersdk), which no registry serves.
// The SDK's red-packet service is a device feature; this keeps the listener the app hands it, which the
// service would call before opening a red packet.
package com.btxs.eversec.redpapersdk;

public class RedPaperService {
    public interface ServiceRedStateCallBack {
        void startOpenHongBao();
    }

    static ServiceRedStateCallBack listener;

    public static void setListener(ServiceRedStateCallBack callBack) {
        listener = callBack;
    }
}
