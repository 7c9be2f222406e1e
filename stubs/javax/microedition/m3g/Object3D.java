/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

public abstract class Object3D {
    private int userID;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /* Fills refs (when not null) with the objects this one refers to and returns their number. */
    public int getReferences(Object3D[] refs) {
        return 0;
    }

    /* This object if it has the ID, else the first match among the objects it refers to. */
    public Object3D find(int userID) {
        if (this.userID == userID) {
            return this;
        }
        int count = getReferences(null);
        if (count > 0) {
            Object3D[] refs = new Object3D[count];
            getReferences(refs);
            for (int i = 0; i < count; i++) {
                Object3D found = refs[i].find(userID);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
