// Stand-in for the AwesomeValidation library, which no registry serves here: how failing fields
// are shown (COLORATION: in the chosen color, with the error message).
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    COLORATION
}
