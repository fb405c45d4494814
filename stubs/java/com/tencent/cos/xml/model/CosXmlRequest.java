// Stand-in for the COS SDK's request base class (com.tencent.cos.xml.model.CosXmlRequest); the app
// only receives it in its listener.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
