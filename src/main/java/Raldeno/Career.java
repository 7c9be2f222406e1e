// Career: the name the career hub and the garage use for CareerData. A subclass, so every
// static member reached as Career.x is CareerData's one field or method.
package Raldeno;

public final class Career extends CareerData
{
}
