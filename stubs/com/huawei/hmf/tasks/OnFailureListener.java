// Stand-in for Huawei HMS's task OnFailureListener, which no registry reachable here serves: told when a task fails.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
