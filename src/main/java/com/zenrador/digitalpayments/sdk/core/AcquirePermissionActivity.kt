package com.zenrador.digitalpayments.sdk.core

import androidx.appcompat.app.AppCompatActivity

/**
 * Declared internal, so only this module can start it. It requests no permission itself and only
 * passes results up.
 */
internal class AcquirePermissionActivity : AppCompatActivity() {

    /**
     * Forwards the result of a permission request to the superclass.
     * @param requestCode request code of the permission request.
     * @param permissions array of permissions.
     * @param grantResults array of grant results.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The empty companion lets extension members be declared on the class itself.
     */
    companion object
}
