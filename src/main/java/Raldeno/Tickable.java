/*
 * Declares one tick method that takes no arguments and returns nothing.
 */
package Raldeno;

public interface Tickable {
   void tick();
}
