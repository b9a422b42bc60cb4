/*
 * Plain record holding the fields of three kinds of catalogue entry (concept images, design
 * packages and designs) plus a main image URL. The fields are package-private, with getters but no
 * setters. a_application's get_concept_data, get_design_data and get_design_package_data copy the
 * values out through these getters into its own fields, which later screens read.
 */
package com.misarix.wilcomer;

public class a_get_set {

    /**
     * Single URL for a main photo entry; none of the other groups here refer to it.
     */
    String mainURL;

    public String getMainURL() {
        return mainURL;
    }


    /**
     * Concept image fields, which a_application.get_concept_data reads together as one group.
     */
    String imageIndex;

    String imageType;

    String imageURL;

    public String getImageIndex() {
        return imageIndex;
    }

    public String getImageType() {
        return imageType;
    }

    public String getImageURL() {
        return imageURL;
    }


    // PACKAGE

    String packageIndex;

    /**
     * Package fields; get_design_package_data copies all eight of them into a_application's
     * intent_h fields.
     */
    String packageName;

    String packageType;

    String packageURL;

    String packageSize;

    String packageFiles;

    String packagePrice;

    String packageDetails;

    public String getPackageIndex() {
        return packageIndex;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPackageURL() {
        return packageURL;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getPackageFiles() {
        return packageFiles;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public String getPackageDetails() {
        return packageDetails;
    }


    // DESIGN

    String designIndex;

    /**
     * Design fields; get_design_data copies each of them except designIsPurchased and
     * designPurchaser.
     */
    String designCreator;

    String designName;

    String designStitch;

    String designFiles;

    String designType;

    String designSubType;

    String designPuncing;

    String designArea;

    String designColour;

    String designPrice;

    String designDownload;

    String designDetails;



    String designLive;

    String designPoster;


    /**
     * The six poster slots and six design slots map one to one onto a_application's
     * intent_f_poster_N and intent_f_design_N fields.
     */
    String
            designPoster_1,
            designPoster_2,
            designPoster_3,
            designPoster_4,
            designPoster_5,
            designPoster_6;

    String
            design_1,
            design_2,
            design_3,
            design_4,
            design_5,
            design_6;


    /**
     * Purchase status and purchaser are held as strings, like every other field in this class.
     */
    String designIsPurchased;

    String designPurchaser;


    public String getDesignIndex() {
        return designIndex;
    }

    public String getDesignCreator() {
        return designCreator;
    }

    public String getDesignName() {
        return designName;
    }

    public String getDesignStitch() {
        return designStitch;
    }

    public String getDesignFiles() {
        return designFiles;
    }

    public String getDesignType() {
        return designType;
    }

    public String getDesignSubType() {
        return designSubType;
    }

    /**
     * The getter keeps the field's spelling, and get_design_data calls it by this name, so
     * renaming it here alone breaks that call.
     */
    public String getDesignPuncing() {
        return designPuncing;
    }

    public String getDesignArea() {
        return designArea;
    }

    public String getDesignColour() {
        return designColour;
    }

    public String getDesignPrice() {
        return designPrice;
    }

    public String getDesignDownload() {
        return designDownload;
    }

    public String getDesignDetails() {
        return designDetails;
    }

    public String getDesignLive() {
        return designLive;
    }

    public String getDesignPoster() {
        return designPoster;
    }

    public String getDesignPoster_1() {
        return designPoster_1;
    }

    public String getDesignPoster_2() {
        return designPoster_2;
    }

    public String getDesignPoster_3() {
        return designPoster_3;
    }

    public String getDesignPoster_4() {
        return designPoster_4;
    }

    public String getDesignPoster_5() {
        return designPoster_5;
    }

    public String getDesignPoster_6() {
        return designPoster_6;
    }

    public String getDesign_1() {
        return design_1;
    }

    public String getDesign_2() {
        return design_2;
    }

    public String getDesign_3() {
        return design_3;
    }

    public String getDesign_4() {
        return design_4;
    }

    public String getDesign_5() {
        return design_5;
    }

    public String getDesign_6() {
        return design_6;
    }


    public String getDesignIsPurchased() {
        return designIsPurchased;
    }

    public String getDesignPurchaser() {
        return designPurchaser;
    }
}
