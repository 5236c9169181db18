package com.dradetor.burroframework.callback;

/**
 * 显示对话框任务
 */
final class ShowDialogTask implements Runnable {

    final UpgradeManager manager;

    ShowDialogTask(UpgradeManager upgradeManager) {
        this.manager = upgradeManager;
    }

    @Override
    public final void run() {
        // Uses the shared instance, not the stored manager, so that instance must still be set
        // when this runs.
        UpgradeManager.instance.progressDialog.show();
    }
}
