package events;

/**
 * The kinds of bill-pay events: add-payee and merchant-search replies and their failures.
 */
public enum EventType {
    ADD_PAYEE_SUCCESS_EVENT, ADD_PAYEE_ERROR_EVENT, PARSER_ERROR_EVENT, CROSSTALK_ERROR_EVENT, TIMEOUT_ERROR_EVENT,
    NO_DATA_EVENT, MERCHANT_SEARCH_SERVER
}
