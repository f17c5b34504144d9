package storage.keys

/** The storage keys of the active profile. */
object StorageKeys {

    /** The key of the signed-in or switched-to profile, as [getProfileKey] names it. */
    @JvmStatic
    fun getCurrentProfileKey(): String = getProfileKey()
}
