// GameSession: the name the career screens and the camera use for GameWorld. A subclass, so every
// static member reached as GameSession.x is GameWorld's one field or method.
package Raldeno;

public final class GameSession extends GameWorld
{
}
