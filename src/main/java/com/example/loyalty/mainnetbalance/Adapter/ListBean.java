/*
 * Holds one provider name for a list row; the no-arg constructor leaves it null until
 * setProviernm.
 */
package com.example.loyalty.mainnetbalance.Adapter;

public class ListBean {

    String proviernm;

    public ListBean() {
    }

    public ListBean(String proviernm) {
        this.proviernm = proviernm;

    }

    public String getProviernm() {
        return proviernm;
    }

    public void setProviernm(String proviernm) {
        this.proviernm = proviernm;
    }


}
