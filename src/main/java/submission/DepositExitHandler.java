package submission;

import android.content.Context;

import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.network.CertificatePinner;

import executors.AppExecutors;

/** Leaving mobile deposit: pending requests are cancelled, then the cleanup runs on the main thread. */
public final class DepositExitHandler {

    private DepositExitHandler() {
    }

    public static void shutdown(Context context, Runnable cleanup) {
        CertificatePinner pinner = CertificatePinner.Companion.getInstanceOrNull();
        if (pinner != null) {
            pinner.cancelRequests();
        }
        AppExecutors.getInstance().mainThread().execute(cleanup);
    }

    /** Frees the deposit model, so the next deposit screen starts from the settings and registration again. */
    public static void release() {
        DepositModel.release();
    }
}
