// Stand-in for MagicFilter's callback (com.seu.magicfilter, a GPU renderer): not served by any
// registry. This CPU stand-in keeps only the member the project calls.
package com.seu.magicfilter.utils;

public interface ICallBack {
    void onComplete(Object object);
}
