/*
 * Ordering tests on untyped pairs; implementations cast to their element type.
 */
package Raldeno;

interface PairComparator
{
    boolean isGreater(final Object first, final Object second);
    
    boolean isGreaterOrEqual(final Object first, final Object second);
}
