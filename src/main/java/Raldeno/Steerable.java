package Raldeno;

/**
 * Empty marker interface.
 */
public interface Steerable {
}
