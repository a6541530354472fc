/*
 * A ParseObject subclass marked Serializable, with a no-argument constructor calling ParseObject's
 * constructor.
 */
package com.renrivan.kickon.bl.data.bundle;

import com.parse.ParseObject;

import java.io.Serializable;

public class ParseObjectCus extends ParseObject implements Serializable{
     public ParseObjectCus(){
         super();
    }

}
