/*
 * Runs a fixed list of autofill hint names through gt1.h once, in the static initializer, and
 * exposes a singleton INSTANCE. Only the results for password, emailAddress and phoneNumber are
 * kept in fields; the result of every other call is discarded.
 */
package unnamed;

public final class AutofillTypes {
    public static final AutofillTypes INSTANCE = new AutofillTypes();
    /**
     * Assigned once in the static block from gt1.h("password"), and never reassigned afterwards.
     */
    public static final r8 password;
    public static final r8 emailAddress;
    public static final r8 phoneNumber;

    static {
        // These calls run in the listed order when the class initializes, and their results are
        // dropped.
        gt1.h("username");
        password = gt1.h("password");
        emailAddress = gt1.h("emailAddress");
        gt1.h("newUsername");
        gt1.h("newPassword");
        gt1.h("postalAddress");
        gt1.h("postalCode");
        gt1.h("creditCardNumber");
        gt1.h("creditCardSecurityCode");
        gt1.h("creditCardExpirationDate");
        gt1.h("creditCardExpirationMonth");
        gt1.h("creditCardExpirationYear");
        gt1.h("creditCardExpirationDay");
        gt1.h("addressCountry");
        gt1.h("addressRegion");
        gt1.h("addressLocality");
        gt1.h("streetAddress");
        gt1.h("extendedAddress");
        gt1.h("extendedPostalCode");
        gt1.h("personName");
        gt1.h("personGivenName");
        gt1.h("personFamilyName");
        gt1.h("personMiddleName");
        gt1.h("personMiddleInitial");
        gt1.h("personNamePrefix");
        gt1.h("personNameSuffix");
        phoneNumber = gt1.h("phoneNumber");
        gt1.h("phoneNumberDevice");
        gt1.h("phoneCountryCode");
        gt1.h("phoneNational");
        gt1.h("gender");
        gt1.h("birthDateFull");
        gt1.h("birthDateDay");
        gt1.h("birthDateMonth");
        gt1.h("birthDateYear");
        gt1.h("smsOTPCode");
    }
}
