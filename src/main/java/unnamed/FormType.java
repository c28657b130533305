package unnamed;

/**
 * Generic rules are evaluated on parameter changes only for mobileInvitation forms.
 */
public enum FormType {
    code,
    mobileInvitation //intercept form
}
