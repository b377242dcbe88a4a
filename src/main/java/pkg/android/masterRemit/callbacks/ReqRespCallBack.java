/*
 * Two-overload callback: one receives a parsed response object, the other plain strings.
 */
package pkg.android.masterRemit.callbacks;

public interface ReqRespCallBack {
    public abstract void onResponse(Object object, String str, String res);

    public abstract void onResponse(String str, String str2, String res);
}
