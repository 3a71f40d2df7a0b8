/*
 * Tree picker whose JSON keys use the "org" prefix, such as orgName and orgLevel.
 */
package com.lordeno.lianfireplaceapp.Base.SelectTool;

public class MechSelectActivity extends GridTreeActivity2{
    @Override
    protected String getName() {
        return "org";
    }
}
