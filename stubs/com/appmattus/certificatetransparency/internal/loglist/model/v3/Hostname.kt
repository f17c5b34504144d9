// Stand-in for the certificate-transparency library's log-list Hostname (internal to that library, so not usable
// from this code): a log's host name.
package com.appmattus.certificatetransparency.internal.loglist.model.v3

data class Hostname(val value: String)
