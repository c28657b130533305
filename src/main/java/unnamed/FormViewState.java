/*
 * Lifecycle states of a form web view; ReadyShowChecker sets SHOWED once the form is both ready
 * and displayed.
 */
package unnamed;

public enum FormViewState {

    NOT_INIT,
    INIT,
    LOADING,
    PRELOADED,
    SHOWED
}
