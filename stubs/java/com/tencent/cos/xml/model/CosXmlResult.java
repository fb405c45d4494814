// Stand-in for the COS SDK's result (com.tencent.cos.xml.model.CosXmlResult): where the uploaded
// file is now served.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public String accessUrl;
}
