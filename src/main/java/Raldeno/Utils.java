package Raldeno;

import java.util.Vector;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Transform;

public final class Utils {
    private static Transform scratchTransform = new Transform();
    private static Transform projectionTransform = new Transform();

    /**
     * Comparisons are strict, so points on an edge count as outside.
     */
    public static boolean isInsideRect( int px, int py, int x1, int y1, int x2, int y2 ) {
        if ( px > x1 && px < x2 && py > y1 && py < y2 )
            return true;
        else
            return false;           
    }
    public static boolean isInsideButton( int px, int py, int x1, int y1, int width, int height ) {
        return isInsideRect( px, py, x1, y1, x1+width, y1+height );
    }
    
    /**
     * Transforms a vertex stored in obj[0..2] using the camera parameters passed in so 
     * that they now represent screen coordinates: obj[0] = x, obj[1] = y and 
     * obj[2] = relative depth. 
     * 
     * @param camera
     * @param screenWidth
     * @param screenHeight
     * @param obj the array where the vertex is stored; should be in the form [x,y,z,1]. Will contain the resulting screen coordinates when the method returns, as [x,y,z]
     * @return true if the vertex is in front of the camera's near plane and inside the screen area, false otherwise
     */
    public static boolean projectToScreen(Camera camera, int screenWidth, int screenHeight, float[] obj) {
        // World to camera space uses the inverse of the camera's composite transform, then the
        // projection. obj needs four elements with obj[3] = 1.
        camera.getCompositeTransform(scratchTransform);
        scratchTransform.invert();
        camera.getProjection(projectionTransform);
        scratchTransform.transform(obj);
        projectionTransform.transform(obj);

        // obj now holds clip coordinates; divide by w to get the -1..1 range
        float invW = 1.0f / obj[3];
        
        // obj[3] is left unscaled so the test below still sees clip w; w = 0 gives infinite
        // coordinates but fails that test.
        obj[0] *= invW;
        obj[1] *= invW;
        obj[2] *= invW;

        if (obj[3] <= 0.0f || obj[2] < -1.0f) {
            // point behind the camera or in front of the near plane
            return false;
        }


        // Maps -1..1 to 0..size. For example, x = 0.5 with width 240 gives 0.75 × 240 = 180, which
        // the flip turns into 60.
        obj[0] += 1.0f;
        obj[1] += 1.0f;

        obj[0] /= 2.0f;
        obj[1] /= 2.0f;

        obj[0] *= screenWidth;
        obj[1] *= screenHeight;

        obj[0] = screenWidth - obj[0]; // flip 2d x coordinate

        // now obj[0] and obj[1] contain the screen coordinates of the point, and obj[2] contains the relative depth

        if (obj[0] < 0 || obj[0] > screenWidth) {
            return false;
        }
        if (obj[1] < 0 || obj[1] > screenHeight) {
            return false;
        }

        return true;
    }

    /**
     * Determines whether the given line segments (x0,y0)-(x1,y1) and (x2,y2)-(x3,y3)
     * intersect.
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param x3
     * @param y3
     * @return true if the segments cross each other
     */
    public static boolean segmentsIntersect(float x0, float y0, 
                                        float x1, float y1, 
                                        float x2, float y2, 
                                        float x3, float y3) {
        // Cross product of the two directions; it is zero for parallel segments, including
        // collinear overlapping ones, which are then reported as not intersecting.
        final float den = (y3 - y2) * (x1 - x0) - (x3 - x2) * (y1 - y0);

        if (den == 0) {
            // lines are parallel or coincident
            return false;
        }

        final float t = ((x3 - x2) * (y0 - y2) - (y3 - y2) * (x0 - x2)) / den;
        final float u = ((x1 - x0) * (y0 - y2) - (y1 - y0) * (x0 - x2)) / den;

        // Bounds are strict, so segments touching only at an endpoint do not count.
        if (t > 0.0f && t < 1.0f && u > 0.0f && u < 1f) {
            return true;
        }

        return false;
    }

    /**
     * Computes the distance from the 2D point (x0, y0) to the line represented by its end
     * points (x1, y1) and (x2, y2).
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return the distance (positive number)
     */
    public static float distanceToLine(float x0, float y0, float x1, float y1, float x2, float y2) {
        // The numerator is twice the triangle area and the denominator the segment length. The
        // result is the distance to the infinite line; equal end points divide by zero, giving NaN
        // or infinity.
        float numerator = Math.abs(((x2 - x1) * (y1 - y0)) - ((x1 - x0) * (y2 - y1)));
        float denominator = (float) Math.sqrt( ((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1)) );

        return numerator / denominator;
    }

    /**
     * Wraps to the full screen width.
     */
    public static Vector splitText( String str, String token ) {
        return wrapText( str, token, Application.screenWidth, 0 );
    }
    
    public static Vector splitTextWidth( String str, String token, int width ) {
        return wrapText( str, token, width, 0 );
    }

    /*
     *  This function prepares the given string and then calls wrapWords
     *  to split & wrap it according to the given width.
     */
    public static Vector wrapText( String str, String token, int width, int textHeight  ) {
        int i1;
        int delta = 0;
        String text = str;
        Vector v1 = new Vector();
        Vector v2 = null;
        token = Application.font.convert( token );
        // The token is treated as one character: the next piece starts one past where the token
        // was found.
        while( ( i1 = text.indexOf( token, delta ) ) != -1 ) {
            v1.addElement( text.substring( delta, i1 ) );
            delta = i1 + 1; 
        }
        // A trailing token adds no empty piece, but an empty input still yields one empty piece.
        if( delta < text.length() || v1.size() == 0 )
            v1.addElement( text.substring( delta ) );
        v2 = wrapWords( v1, width, textHeight );
        return v2;
    }

    /*
     * Splits text into screen sizes of width provided by param
     */

    private static Vector wrapWords( Vector v1, int width, int textHeight ) {
        // Greedy wrap: each word keeps its trailing space, and a word wider than width still gets
        // a line of its own.
        int i1, k1, l1;
        String text2 = new String();
        Vector v2 = new Vector();
        String text3 = Application.font.convert(" ");
        String text4 = new String();
        for(l1 = 0; l1 < v1.size(); l1++) {
            text4 = (String)v1.elementAt(l1);
            i1 = 0;
            text2 = "";
            do {
                k1 = text4.indexOf(text3, i1);
                if( k1 == -1 ) {
                    if( BaseScreen.measureText(text2 + text4.substring(i1), textHeight) >= width ) {
                        v2.addElement(text2);
                        v2.addElement(text4.substring(i1));
                    }
                    else
                        v2.addElement(text2 + text4.substring(i1));
                    break;
                }
                if( BaseScreen.measureText(text2 + text4.substring(i1, k1+1), textHeight) >= width ) {
                    v2.addElement(text2);
                    text2 = text4.substring(i1, k1+1);
                }
                else
                    text2 = text2 + text4.substring(i1, k1+1);
                i1 = k1 + 1;
            }while( true );
        }
        return v2;
    }
    /**
     * Passes the given object and, recursively, every object it references to the visitor.
     * @param o
     * @param object
     */
    static void collectReferences(Object3D o, Renderable3D object) {
        // The visitor sees an object before its references. No visited set is kept, so an object
        // reachable along two paths is visited twice.
        object.render(o);
        int refCount = o.getReferences(null);
        
        if (refCount > 0) {
            Object3D[] objects = new Object3D[refCount];
            o.getReferences(objects);
            
            for (int i = 0; i < refCount; i++) {                
                collectReferences(objects[i],object);
            }
        }
    }
}
