/*
 * Paged bulletin response that extends raw ResponsePage, so its objects list is untyped.
 */
package com.calvotro.myschool.models.datamodel.response.bulletin;

import com.calvotro.myschool.models.datamodel.response.base.ResponsePage;

public class BulletinPage<BulletinObject> extends ResponsePage{

    public BulletinPage(){
        super();
    }
}
