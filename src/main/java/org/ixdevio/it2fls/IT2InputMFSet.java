/*
 * Groups the named interval type-2 membership functions of one input variable, in the order they
 * were added. It also carries the non-zero input range that IT2FLS.initialise computes and that
 * IT2FLS.evaluate clamps inputs to.
 */
package org.ixdevio.it2fls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IT2InputMFSet {
    private String name;
    private List<IT2MembershipFunction> membershipFunctions = new ArrayList<IT2MembershipFunction>();
    // The lowest and highest values for which any membership function returns a non-zero result
    public double maxInput;
    public double minInput;
    public HashMap<String, String> seriesLabels = new HashMap<String, String>();

    public IT2InputMFSet(String inputName) {
        name = inputName;
    }

    /**
     * The order of addition gives the MF indices used by getMF(int), the rule grid and the label
     * anchors in IT2FLS charts.
     */
    public void addMF(IT2MembershipFunction mf){
        membershipFunctions.add(mf);
    }

    public int numberOfMFs(){
        return membershipFunctions.size();
    }

    public IT2MembershipFunction getMF(int i){
        return membershipFunctions.get(i);
    }

    /**
     * Returns the first MF whose name equals the argument, or null when none matches.
     */
    public IT2MembershipFunction getMF(String name){
        for (int i = 0; i < membershipFunctions.size(); i++) {
            if(membershipFunctions.get(i).getName().equals(name))
                return membershipFunctions.get(i);
        }
        return null;
    }

    /**
     * Returns the backing list itself, so changes made through it alter this set.
     */
    public List<IT2MembershipFunction> getMFs(){
        return membershipFunctions;
    }

    public boolean containsMF(String name){
        for (int i = 0; i < membershipFunctions.size(); i++) {
            if(membershipFunctions.get(i).getName().equals(name))
                return true;
        }
        return false;
    }


    public String toString() {
        return new StringBuffer("IT2InputMFSet [inputName=").append(name).append(", membershipFunctions=").append(IT2FLS.LINE_SEPARATOR).append(
                membershipFunctions).append("]").toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
