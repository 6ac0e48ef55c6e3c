// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http): the callbacks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: HTTP status code, or 0 when the request did not get a reply */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
