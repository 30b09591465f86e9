// Stand-in for the Audience Network SDK's Ad: the type every ad listener callback names.
package com.facebook.ads;

public interface Ad {
}
