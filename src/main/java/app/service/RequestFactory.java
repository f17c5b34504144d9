/*
 * Maps a numeric request code to a newly built BaseRequestCreator, one new instance per call.
 * Before switching, it reads the FI-specific configuration section through ConfigurationAccess
 * (which can trigger a configuration load), the apxAuthenticationEnabled preference and the
 * session's auth flag. Codes 1025, 1059, 1027 and 1057 choose between APX and non-APX request
 * classes based on those flags, and 1027 and 1057 can also consult the session's MFA data
 * container. Every other listed code maps straight to one class, several codes share a class, and
 * an unlisted code yields null.
 */
package app.service;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.APXChangePasswordRequest;
import com.banking.bankinglibrary.model.request.APXInitialAuthenticationRequest;
import com.banking.bankinglibrary.model.request.APXInitiateOOBRequest;
import com.banking.bankinglibrary.model.request.AccessTokenRequest;
import com.banking.bankinglibrary.model.request.AccountDetailsRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsDeleteRequest;
import com.banking.bankinglibrary.model.request.AlternateCredentialsRequest;
import com.banking.bankinglibrary.model.request.AppSettingsRequest;
import com.banking.bankinglibrary.model.request.AuthTokenAlternateRequest;
import com.banking.bankinglibrary.model.request.AuthTokenRequest;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.BillPayAcceptDisclosureRequest;
import com.banking.bankinglibrary.model.request.BillPayDeletePaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayDisclosuresRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillEnrollmentRequest;
import com.banking.bankinglibrary.model.request.BillPayEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayExpeditedOptionsRequest;
import com.banking.bankinglibrary.model.request.BillPayFileEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayGetEBillRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeePaymentHistoryRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeRequest;
import com.banking.bankinglibrary.model.request.BillPayPayeeUpdateRequest;
import com.banking.bankinglibrary.model.request.BillPayPaymentRulesRequest;
import com.banking.bankinglibrary.model.request.BillPayStopEBillRequest;
import com.banking.bankinglibrary.model.request.BillPaySubmitPaymentRuleRequest;
import com.banking.bankinglibrary.model.request.BillPayViewEBillRequest;
import com.banking.bankinglibrary.model.request.BillsDataChangeRequest;
import com.banking.bankinglibrary.model.request.BillsUserIdRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalCountRequest;
import com.banking.bankinglibrary.model.request.BusinessApprovalDeclineRequest;
import com.banking.bankinglibrary.model.request.BusinessCustomerRequest;
import com.banking.bankinglibrary.model.request.BusinessDateRequest;
import com.banking.bankinglibrary.model.request.BusinessPaymentApprovalsRequest;
import com.banking.bankinglibrary.model.request.CancelPaymentRequest;
import com.banking.bankinglibrary.model.request.ChangePasswordRequest;
import com.banking.bankinglibrary.model.request.CheckImageRequest;
import com.banking.bankinglibrary.model.request.ClientCredentialRequest;
import com.banking.bankinglibrary.model.request.DepositSlipImageRequest;
import com.banking.bankinglibrary.model.request.DisclosureStatusRequest;
import com.banking.bankinglibrary.model.request.ESignDisclosureRequest;
import com.banking.bankinglibrary.model.request.EditPaymentRequest;
import com.banking.bankinglibrary.model.request.FiCustomerDisclosureRequest;
import com.banking.bankinglibrary.model.request.FiCustomerRequest;
import com.banking.bankinglibrary.model.request.FundingAccountsRequest;
import com.banking.bankinglibrary.model.request.GetPaymentRequest;
import com.banking.bankinglibrary.model.request.GlobalLogRequest;
import com.banking.bankinglibrary.model.request.InitiateMCWInteractionRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBRequest;
import com.banking.bankinglibrary.model.request.InitiateOOBUpdateChannelRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserRequest;
import com.banking.bankinglibrary.model.request.IntegrationUserTokenRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientDeleteRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientRequest;
import com.banking.bankinglibrary.model.request.IntraFIRecipientsRequest;
import com.banking.bankinglibrary.model.request.IntraFITransferMoneyRequest;
import com.banking.bankinglibrary.model.request.LocationDetailRequest;
import com.banking.bankinglibrary.model.request.LogReceiptIdRequest;
import com.banking.bankinglibrary.model.request.LogoutRequest;
import com.banking.bankinglibrary.model.request.MessagesRequest;
import com.banking.bankinglibrary.model.request.OAuth2TokenExchangeRequest;
import com.banking.bankinglibrary.model.request.OOBDestinationsRequest;
import com.banking.bankinglibrary.model.request.OOBInitHighRiskRequest;
import com.banking.bankinglibrary.model.request.OOBVerifyHighRiskRequest;
import com.banking.bankinglibrary.model.request.P2PAccountsRequest;
import com.banking.bankinglibrary.model.request.P2PContactPostRequest;
import com.banking.bankinglibrary.model.request.P2PContactPutRequest;
import com.banking.bankinglibrary.model.request.P2PContactsRequest;
import com.banking.bankinglibrary.model.request.P2PContinuePaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PDataChangesRequest;
import com.banking.bankinglibrary.model.request.P2PFIRequest;
import com.banking.bankinglibrary.model.request.P2PFailPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentCancelRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentFeeRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentPostRequest;
import com.banking.bankinglibrary.model.request.P2PPaymentsRequest;
import com.banking.bankinglibrary.model.request.P2PUserRequest;
import com.banking.bankinglibrary.model.request.P2PUserRiskStatusRequest;
import com.banking.bankinglibrary.model.request.PayeeRequest;
import com.banking.bankinglibrary.model.request.RDCAcceptRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCDepositCheckRequest;
import com.banking.bankinglibrary.model.request.RDCFrontCheckRequest;
import com.banking.bankinglibrary.model.request.RDCGetImageRequest;
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsRequest;
import com.banking.bankinglibrary.model.request.RDCRegistrationRequest;
import com.banking.bankinglibrary.model.request.RDCTransactionRequest;
import com.banking.bankinglibrary.model.request.SRTSubmitSubscriptionRequest;
import com.banking.bankinglibrary.model.request.SchedulePaymentRequest;
import com.banking.bankinglibrary.model.request.ScheduledBillRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransferDeleteRequest;
import com.banking.bankinglibrary.model.request.ScheduledTransfersRequest;
import com.banking.bankinglibrary.model.request.SecureConfigRequest;
import com.banking.bankinglibrary.model.request.TINAccountEntitlementsRequest;
import com.banking.bankinglibrary.model.request.TINAccountsRequest;
import com.banking.bankinglibrary.model.request.TokenEnforcementRequest;
import com.banking.bankinglibrary.model.request.TransactionHistoryRequest;
import com.banking.bankinglibrary.model.request.TransferMoneyRequest;
import com.banking.bankinglibrary.model.request.UnSecureConfigRequest;
import com.banking.bankinglibrary.model.request.UserAccessCodeRequest;
import com.banking.bankinglibrary.model.request.UserAccessHoldRequest;
import com.banking.bankinglibrary.model.request.UserAccessRequest;
import com.banking.bankinglibrary.model.request.UserAccessUnholdRequest;
import com.banking.bankinglibrary.model.request.UserResetPasswordRequest;
import com.banking.bankinglibrary.model.request.UserUnlockRequest;
import com.banking.bankinglibrary.model.request.VerifyOTPRequest;
import com.banking.bankinglibrary.model.request.ZelleTokenRequest;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import session.UserSession;

/**
 * Return the appropriate RequestCreator based on the requestCode parameter
 */

public final class RequestFactory {
    /**
     * Return the appropriate RequestCreator based on the requestCode parameter,
     * or null for an unknown request code.
     */
    public static BaseRequestCreator createRequest(final int requestCode) {
        // Stays null when no case matches, and that null is returned as is, so callers must check
        // the result before using it.
        BaseRequestCreator creator = null;
        // This lookup runs for every request code, even those that ignore the flags. On a first
        // call, or after clearConfiguration, it loads the configuration and rewrites the dynamic
        // URL preferences as a side effect.
        FISpecificConfiguration config =
                ConfigurationAccess.getConfiguration(FISpecificConfiguration.class);
        // The FI section, its APX block and that block's authentication entry are dereferenced
        // without checks, so all three must be present before any request can be created.
        boolean isApxAuthEnabled = config.getApx().getAuthentication().isEnabled();
        // The stored preference can turn APX authentication on even when the configuration has it
        // off. Every branch below treats the two flags as an either-or.
        boolean isApxAuthEnabledInPreferences = PreferenceUtils.getBoolean
                ("apxAuthenticationEnabled");
        // OTP MFA has the highest priority in all four auth-dependent cases and always selects the
        // APX variant.
        boolean otpMfaEnabled = config.isOtpMfaEnabled();
        // The session auth flag is consulted only by code 1025.
        boolean isSessionAuthEnabled =
                UserSession.getInstance().isSessionAuthEnabled();
        // Java rejects duplicate case labels, so each code maps to exactly one branch. The cases
        // are not in numeric order, and their order has no effect on matching.
        switch (requestCode) {
            case 1025:
                // Precedence for 1025: OTP or session auth gives APX, then either APX flag gives
                // APX, otherwise the plain token request is used. Example: OTP off, session auth
                // off, configuration APX off, preference on gives APXInitialAuthenticationRequest.
                if(otpMfaEnabled || isSessionAuthEnabled)
                    creator = new APXInitialAuthenticationRequest();
                else if(isApxAuthEnabled || isApxAuthEnabledInPreferences)
                    creator = new APXInitialAuthenticationRequest();
                else
                    creator = new AuthTokenRequest();
                // Without this break, execution would fall into case 1059 and overwrite the
                // creator chosen for 1025.
                break;
            case 1059:
                // Same as 1025 except that session auth is not considered. With only session auth
                // on, this yields AuthTokenAlternateRequest, whereas 1025 would yield the APX
                // request.
                if(otpMfaEnabled)
                    creator = new APXInitialAuthenticationRequest();
                else if(isApxAuthEnabled || isApxAuthEnabledInPreferences)
                    creator = new APXInitialAuthenticationRequest();
                else
                    creator = new AuthTokenAlternateRequest();
                break;
            case 1002:
                creator = new AccountDetailsRequest();
                break;
            case 1003:
                creator = new TransactionHistoryRequest();
                break;
            case 1007:
                creator = new FundingAccountsRequest();
                break;
            case 1005:
                // TransferMoneyRequest receives the code itself, which is how one class serves
                // 1005, 1045 and 1065 differently.
                creator = new TransferMoneyRequest(requestCode);
                break;
            case 1008:
                creator = new PayeeRequest();
                break;
            case 1009:
                creator = new ScheduledBillRequest();
                break;
            case 1011:
                creator = new CancelPaymentRequest();
                break;
            case 1013:
                creator = new AccessTokenRequest();
                break;
            case 1014:
                creator = new RDCRegistrationRequest();
                break;
            case 1015:
                creator = new RDCAcceptRegistrationRequest();
                break;
            case 1016:
                creator = new RDCFrontCheckRequest();
                break;
            case 1017:
                creator = new RDCDepositCheckRequest();
                break;
            case 1018:
                creator = new AppSettingsRequest();
                break;
            case 1019:
                creator = new SchedulePaymentRequest();
                break;
            case 1004:
                creator = new LocationDetailRequest();
                break;
            case 1006:
                creator = new LogoutRequest();
                break;
            case 1022:
                creator = new SecureConfigRequest();
                break;
            case 1023:
                creator = new UnSecureConfigRequest();
                break;
            case 1024:
                creator = new CheckImageRequest();
                break;
            case 1026:
                creator = new InitiateOOBUpdateChannelRequest();
                break;
            case 1027:
                // The MFA container is looked up by class name and cast, then used without a null
                // check. For 1027 it is read before the OTP test, so it must already be registered
                // on the session even when OTP MFA is on.
                MFADataContainer mfaDataContainer =
                        (MFADataContainer) UserSession.getInstance().getDataContainer(MFADataContainer.class.getName());
                boolean isFTOOB = mfaDataContainer.isFirstTimeOOBUser();
                // Precedence for 1027: OTP gives APX, then a first-time OOB user or both APX flags
                // off gives the legacy OOB request, otherwise APX. Example: OTP off, first-time
                // OOB on, configuration APX on gives InitiateOOBRequest.
                if (otpMfaEnabled)
                    creator = new APXInitiateOOBRequest();
                else if (isFTOOB || (!(isApxAuthEnabled || isApxAuthEnabledInPreferences)))
                    creator = new InitiateOOBRequest();
                else
                    creator = new APXInitiateOOBRequest();
                break;
            case 1028:
                creator = new ClientCredentialRequest();
                break;
            case 1029:
                creator = new BillsUserIdRequest();
                break;
            case 1103:
                creator = new BusinessCustomerRequest();
                break;
            case 1104:
                creator = new TINAccountsRequest();
                break;
            case 1105:
                creator = new TINAccountEntitlementsRequest();
                break;
            case 1042:
                creator = new BillsDataChangeRequest();
                break;
            case 1031:
                creator = new BusinessDateRequest();
                break;
            case 1032:
                creator = new P2PUserRequest();
                break;
            case 1033:
                creator = new P2PFIRequest();
                break;
            case 1034:
                creator = new P2PAccountsRequest();
                break;
            case 1035:
                creator = new P2PContactsRequest();
                break;
            case 1036:
                creator = new P2PPaymentsRequest();
                break;
            case 1037:
                creator = new P2PPaymentPostRequest();
                break;
            case 1038:
                creator = new P2PPaymentFeeRequest();
                break;
            case 1039:
                creator = new P2PContactPostRequest();
                break;
            case 1040:
                creator = new P2PContactPutRequest();
                break;
            case 1041:
                creator = new P2PPaymentCancelRequest();
                break;
            case 1043:
                creator = new P2PDataChangesRequest();
                break;
            case 1044:
                // MessagesRequest is parameterized by the enum, so codes 1044, 1095 and 1096 share
                // one class and differ only in the message type passed.
                creator = new MessagesRequest(MessageRequestTypeEnum.MESSAGES);
                break;
            case 1045:
                // 1045 reuses the transfer class with its own code, like 1005.
                creator = new TransferMoneyRequest(requestCode);
                break;
            case 1046:
                creator = new FiCustomerRequest();
                break;
            case 1047:
                creator = new OOBDestinationsRequest();
                break;
            case 1048:
                creator = new OOBInitHighRiskRequest();
                break;
            case 1049:
                creator = new OOBVerifyHighRiskRequest();
                break;
            case 1050:
                creator = new FiCustomerDisclosureRequest();
                break;
            case 2025:
                creator = new RDCGetRemoteDepositsRequest();
                break;
            case 1051:
                creator = new RDCTransactionRequest();
                break;
            case 1052:
                creator = new RDCGetImageRequest();
                break;
            case 1053:
                creator = new P2PContinuePaymentPostRequest();
                break;
            case 1054:
                creator = new P2PFailPaymentPostRequest();
                break;
            case 1056:
                creator = new P2PUserRiskStatusRequest();
                break;
            case 1057:
                // Same precedence as 1027, applied to password change. The MFA container is read
                // only when OTP is off, because of the else-if, so here it need not be registered
                // when OTP MFA is on. The combined negated condition is equivalent to both APX
                // flags being off.
                if(otpMfaEnabled)
                    creator = new APXChangePasswordRequest();
                else if(((MFADataContainer) UserSession.getInstance().getDataContainer
                        (MFADataContainer.class.getName())).isFirstTimeOOBUser()
                        || ((!isApxAuthEnabled) && (!isApxAuthEnabledInPreferences)))
                    creator = new ChangePasswordRequest();
                else
                    creator = new APXChangePasswordRequest();
                // The blank line after this break has no effect on the switch.
                break;

            // 1058 and 1114 fall through to one constructor call with no arguments, so both codes
            // produce identically constructed creators.
            case 1058:
            case 1114:
                creator = new AlternateCredentialsRequest();
                break;
            case 1060:
                creator = new AlternateCredentialsDeleteRequest();
                break;
            case 1061:
                creator = new IntraFIRecipientsRequest();
                break;
            case 1062:
                creator = new IntraFIRecipientRequest();
                break;
            case 1063:
                creator = new IntraFIRecipientDeleteRequest();
                break;
            // 1064 and 1066 likewise share one argument-free IntraFITransferMoneyRequest.
            case 1064:
            case 1066:
                creator = new IntraFITransferMoneyRequest();
                break;
            case 1067:
                creator = new ScheduledTransfersRequest();
                break;
            case 1068:
                creator = new SRTSubmitSubscriptionRequest();
                break;
            case 1069:
                creator = new ScheduledTransferDeleteRequest();
                break;
            case 1075:
                creator = new BillPayPayeePaymentHistoryRequest();
                break;
            case 1113:
                creator = new ZelleTokenRequest();
                break;
            case 1070:
                creator = new OAuth2TokenExchangeRequest();
                break;
            case 1071:
                creator = new InitiateMCWInteractionRequest();
                break;
            case 1076:
                creator = new BillPayGetEBillRequest();
                break;
            case 1077:
                 creator = new BillPayEBillEnrollmentRequest();
                break;
            case 1080:
                creator = new BillPayViewEBillRequest();
                break;
            // 1078 and 1083 share BillPayPayeeRequest, built the same way for both.
            case 1078:
            case 1083:
                creator = new BillPayPayeeRequest();
                break;
            case 1073:
                // 1073 builds AccountDetailsRequest with a true argument, while 1002 uses the
                // no-argument constructor, so the two account detail codes differ only in that
                // flag.
                creator = new AccountDetailsRequest(true);
                break;
            case 1065:
                // 1065 is the third code handled by TransferMoneyRequest with its code passed in.
                creator = new TransferMoneyRequest(requestCode);
                break;
            case 1092:
                creator = new DisclosureStatusRequest();
                break;
            case 1074:
                creator = new ESignDisclosureRequest();
                break;
            // 1079 and 1085 both map to BillPayEBillRequest, while 1076, 1080, 1081 and 1089 each
            // use their own e-bill class.
            case 1079:
            case 1085:
                creator = new BillPayEBillRequest();
                break;
            case 1081:
                creator = new BillPayStopEBillRequest();
                break;
            case 1082:
                creator = new BillPayPaymentRulesRequest();
                break;
            case 1086:
                creator = new BillPaySubmitPaymentRuleRequest();
                break;
            case 1093:
                creator = new EditPaymentRequest();
                break;
            case 1087:
                creator = new BillPayDeletePaymentRuleRequest();
                break;
            case 1088:
                creator = new BillPayPayeeUpdateRequest();
                break;
            case 1089:
                creator = new BillPayFileEBillRequest();
                break;
            case 1090:
                creator = new BillPayExpeditedOptionsRequest();
                break;
            case 1091:
                creator = new GetPaymentRequest();
                break;
            case 1099:
                creator = new LogReceiptIdRequest();
                break;
            case 1097:
                creator = new IntegrationUserRequest();
                break;
            case 1098:
                creator = new IntegrationUserTokenRequest();
                break;
            case 1095:
                // The opt-out and logout message codes reuse MessagesRequest with different enum
                // values, as 1044 does.
                creator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_OPTOUT);
                break;
            case 1096:
                creator = new MessagesRequest(MessageRequestTypeEnum.MESSAGE_LOGOUT);
                break;
            case 1094:
                creator = new GlobalLogRequest();
                break;
            case 1100:
                creator = new BillPayDisclosuresRequest();
                break;
            case 1101:
                creator = new BillPayAcceptDisclosureRequest();
                break;
            case 1102:
                creator = new DepositSlipImageRequest();
                break;
            // The 20xx codes are matched exactly like the 10xx ones, and each maps directly to one
            // class with no flag checks.
            case 2015:
                creator = new UserResetPasswordRequest();
                break;
            case 2016:
                creator = new UserUnlockRequest();
                break;
            case 2017:
                creator = new UserAccessCodeRequest();
                break;
            case 2018:
                creator = new UserAccessRequest();
                break;
            case 2019:
                creator = new UserAccessUnholdRequest();
                break;
            case 2020:
                creator = new UserAccessHoldRequest();
                break;
            case 2021:
                creator = new BusinessPaymentApprovalsRequest();
                break;
            case 2023:
                creator = new TokenEnforcementRequest();
                break;
            case 2024:
                creator = new VerifyOTPRequest();
                break;
            case 2022:
                creator = new BusinessApprovalDeclineRequest();
                break;
            // 2012 appears last although it is the lowest 20xx code, which changes nothing because
            // switch matching does not depend on case order.
            case 2012:
                creator = new BusinessApprovalCountRequest();
                break;

        }

        // Each call returns a fresh creator, or null for any code without a case, for example
        // 1001.
        return creator;
    }

}
