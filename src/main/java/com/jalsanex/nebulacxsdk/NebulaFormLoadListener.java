/*
 * Reports, by form id, whether a form load succeeded or failed.
 */
package com.jalsanex.nebulacxsdk;

public interface NebulaFormLoadListener {

    void onFormLoadSuccess(int formId);

    void onFormLoadFailed(int formId, NebulaError error);
}
