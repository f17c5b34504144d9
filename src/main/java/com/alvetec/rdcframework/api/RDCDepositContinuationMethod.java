package com.alvetec.rdcframework.api;

/** The host's review of a deposit: refuse it, send it with the host's hold action, or send it as it is. */
public enum RDCDepositContinuationMethod { DENY, HOLD, ACCEPT }
