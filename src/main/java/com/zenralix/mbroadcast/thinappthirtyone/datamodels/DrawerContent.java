/*
 * Describes one drawer entry with a title, image and description, built through constructors of
 * increasing size. Only title, image and description have accessors. Within this class, id,
 * user_id, status, created and the modified values are set only by the widest constructor.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class DrawerContent {

    private String title;
    private String image;
    private String description;
    private int id;
    String user_id;
    boolean status;
    String created;
    private String modified1;
    String modified;
    private boolean isCounterVisible = false;

    public DrawerContent() {

    }
    public DrawerContent(String title,  String image) {
        this.title=title;
        this.image=image;

    }

    public DrawerContent(String title, String image,String description) {
        this.title=title;
        this.image=image;
        this.description = description;
    }
    /**
     * modified is copied from modified1, so both hold the same string. status arrives as a Boolean
     * and is unboxed into the boolean field, so passing null throws a NullPointerException.
     */
    public DrawerContent(String title, String image,String description,int id, String user_id,Boolean status,String created ,String modified1) {
        this.title=title;
        this.image=image;

        this.id=id;
        this.user_id=user_id;
        this.status=status;
        this.created=created;
        this.modified1=modified1;
        this.modified = this.modified1;
        this.description = description;
    }



    public String getTitle() {

        return title;
    }
    public String getImage() {

        return image;
    }
    public String getDescription() {

        return description;
    }
    public void setTitle(String title) {
        this.title=title;
    }
    public void setImage(int imageId) {
        this.image=image;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
