// Stand-in for ThinDownloadManager's DefaultRetryPolicy (com.thin.downloadmanager), written from its callers in this app.
// The stand-in makes no retries: a failed download is reported at once.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
}
