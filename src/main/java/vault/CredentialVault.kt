package vault

import com.banking.bankinglibrary.utils.Utils
import storage.keys.getLinkedProfileVaultName
import session.UserSession

/** The device's credential vaults: each a private preferences file under its vault name. */
object CredentialVault {

    @JvmStatic
    fun getVaultPrefix(): String = "credential_vault_"

    /** The active profile's vault: the linked profile's while switched. */
    @JvmStatic
    fun getVaultName(): String = VaultNameBuilder.of(getVaultPrefix()).build(
        if (UserSession.getInstance().isProfileSwitched()) getLinkedProfileVaultName() else storage.keys.getVaultName())

    /** Deletes the vault and what it holds; true when it is gone. */
    @JvmStatic
    fun deleteVault(name: String): Boolean = Utils.getAppContext().deleteSharedPreferences(name)
}
