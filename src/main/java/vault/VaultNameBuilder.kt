package vault

/** A vault's name: the vault prefix followed by a profile's key. */
class VaultNameBuilder private constructor(private val prefix: String) {

    fun build(key: String): String = prefix + key

    companion object {
        @JvmStatic
        fun of(prefix: String) = VaultNameBuilder(prefix)
    }
}
