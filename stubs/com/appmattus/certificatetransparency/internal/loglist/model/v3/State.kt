// Stand-in for the certificate-transparency library's log-list State (internal to that library, so not usable from
// this code): a log's state in the log list, told apart by its "type" and holding the time it was entered.
package com.appmattus.certificatetransparency.internal.loglist.model.v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class State {
    abstract val timestamp: String

    @Serializable @SerialName("pending")
    data class Pending(override val timestamp: String) : State()

    @Serializable @SerialName("qualified")
    data class Qualified(override val timestamp: String) : State()

    @Serializable @SerialName("usable")
    data class Usable(override val timestamp: String) : State()

    @Serializable @SerialName("readonly")
    data class ReadOnly(
        override val timestamp: String,
        @SerialName("final_tree_head") val finalTreeHead: FinalTreeHead
    ) : State()

    @Serializable @SerialName("retired")
    data class Retired(override val timestamp: String) : State()

    @Serializable @SerialName("rejected")
    data class Rejected(override val timestamp: String) : State()
}

@Serializable
data class FinalTreeHead(
    @SerialName("tree_size") val treeSize: Long,
    @SerialName("sha256_root_hash") val sha256RootHash: String
)
