/*
 * One attempt checked by RetryTask; returning true ends its retry loop.
 */
package unnamed;

interface RetryCondition {

    boolean isSuccess();

}
