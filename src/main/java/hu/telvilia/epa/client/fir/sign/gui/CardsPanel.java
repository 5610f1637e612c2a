/*
 * Builds the one signing card and runs the signing flow. The login component fires
 * PROPERTY_LOGGED_IN; loggedIn reloads and reshows the XML and enables Sign. sign signs XmlText
 * with the logged-in key, hands the result to Main.setXmlSignature and, with upload-url, posts it.
 * XmlText is shared state: loadXml fills it from Main.XML_TEXT or xml-url, and showXml renders it.
 * Both are called at construction, after login, and from sign when the host's text has changed.
 */
package hu.telvilia.epa.client.fir.sign.gui;

import hu.telvilia.cryptosigno.app.common.gui.MultiLinePanel;
import hu.telvilia.cryptosigno.app.gui.DialogLoginGUIComponent;
import hu.telvilia.epa.client.CardsPanel_;
import hu.telvilia.epa.client.GUIU_;
import hu.telvilia.epa.client.fir.sign.Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import telvilia.coll.Identity;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.gui.ButtonFactory;
import telvilia.gui.GUI_;
import telvilia.gui.HtmlPanel;
import telvilia.gui.TabPanel;
import telvilia.util.UTIL_;

/**
 * The signing card set: the login to the signer's key, the XML to sign (Main.XML_TEXT or xml-url,
 * shown through xsl-url when given), the enveloped XML signature handed to Main.setXmlSignature,
 * and the upload of the signed XML to upload-url.
 */
public class CardsPanel
  extends CardsPanel_ {

  public static final String CARD_SIGN = "sign";

  protected DialogLoginGUIComponent LoginComponent;
  protected TabPanel XmlTabs;
  protected JButton SignButton;

  // The XML shown and signed
  protected String XmlText;


  public CardsPanel(App app) throws Exception {
    super(app);
    // One card on the base's card layout: login, the XML and the sign button together
    JPanel signcard = new JPanel(new BorderLayout());

    // pass-signerkeychooser counts as true only for "true", in any case; an absent value is false.
    LoginComponent = new DialogLoginGUIComponent(App,
        getInputParameter(Main.__KEYSTORE_TYPE),
        getInputParameter(Main.__KEYSTORE_VALUE),
        "true".equalsIgnoreCase(getInputParameter(Main.__PASS_SIGNERKEYCHOOSER)),
        Main._ShowUseThisKeyStoreInTheFuture);
    LoginComponent.addPropertyChangeListener(DialogLoginGUIComponent.PROPERTY_LOGGED_IN,
        new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
            loggedIn();
          }
        });
    signcard.add(LoginComponent, BorderLayout.NORTH);

    XmlTabs = new TabPanel();
    signcard.add(XmlTabs, BorderLayout.CENTER);

    SignButton = ButtonFactory.CreateButton(ButtonFactory.DIGSIGN, App, "Aláírás", "Aláírás",
        "hu.telvilia.epa.client.fir.sign.gui.CardsPanel#SignButton");
    // Stays disabled until loggedIn; sign still checks the identity itself.
    SignButton.setEnabled(false);
    SignButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sign();
      }
    });
    JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonpanel.add(SignButton);
    signcard.add(buttonpanel, BorderLayout.SOUTH);
    add(signcard, CARD_SIGN);
    // Log in, the keystore file chooser and Sign: icons at the chosen icon size
    GUIU_.SizeIcons(this);

    // The XML shows before login; a load or transform error here propagates out of the
    // constructor.
    loadXml();
    showXml();
  }


  /**
   * The start parameter under the lower-case key, as the application's model keeps it.
   */
  protected String getInputParameter(String key) {
    // App must be a Main, or this cast throws.
    return ((Main)App).getModel().getInputParameter(key);
  }


  /**
   * Main.XML_TEXT when set (Main.SetXmlText), else the document at xml-url.
   */
  protected void loadXml() throws Exception {
    // A non-empty Main.XML_TEXT wins over xml-url; when both are empty XmlText stays empty and
    // showXml adds no tab.
    XmlText = Main.XML_TEXT;
    String xmlurl = getInputParameter(Main.__XML_URL);
    if (UTIL_.Empty(XmlText) && !UTIL_.Empty(xmlurl))
      XmlText = ReadXml(new URL(xmlurl));
  }


  /**
   * Fills the first _CardShowXML_TabCount tabs of: the XML transformed by xsl-url to HTML, then the
   * XML as text. XML larger than _MaxSizeForInside is not shown.
   */
  protected void showXml() throws Exception {
    AppAssistant ass = App.getAssistant();
    // Clearing first keeps repeated calls from loggedIn and sign from stacking tabs.
    XmlTabs.removeAll();
    if (UTIL_.Empty(XmlText))
      return;

    // Size is counted in UTF-8 bytes. With _MaxSizeForInside "4m" the limit is 4194304, so a
    // 5000000-byte document gets only the too-large message.
    long size = XmlText.getBytes("UTF-8").length;
    long max = ParseSize(Main._MaxSizeForInside);
    if (size > max) {
      Object[] args = {String.valueOf(size), Main._MaxSizeForInside};
      XmlTabs.addTab(ass.translateIt("XML"),
          new MultiLinePanel(ass.translateIt("Az XML túl nagy a megjelenítéshez:|{0} bájt (legfeljebb {1}).", args)));
      return;
    }

    // Tab budget: with a count of 2 and xsl-url both tabs show. With 1 only the HTML tab shows, or
    // the text tab when there is no xsl-url. With 0 nothing shows.
    int count = Main._CardShowXML_TabCount;
    String xslurl = getInputParameter(Main.__XSL_URL);
    if (!UTIL_.Empty(xslurl) && count > 0) {
      HtmlPanel htmlpanel = new HtmlPanel(0);
      htmlpanel.setHtmlText(TransformXml(XmlText, new URL(xslurl)));
      XmlTabs.addTab(ass.translateIt("Dokumentum"), htmlpanel);
      count--;
    }
    if (count > 0) {
      JTextArea textarea = SwingHelper.CreateJTextArea(XmlText);
      textarea.setEditable(false);
      textarea.setCaretPosition(0);
      XmlTabs.addTab(ass.translateIt("XML"), GUI_.CreateScrollPane(textarea));
    }
  }


  /**
   * After the login the XML is shown again (it may have been set since) and signing is enabled.
   */
  protected void loggedIn() {
    // A reload or display error is only reported; Sign is enabled either way.
    try {
      loadXml();
      showXml();
    }
    catch (Exception exc) {
      App.getAssistant().normalAppAlert(this, App.getAssistant().translateIt("XML"), exc.toString());
    }
    SignButton.setEnabled(true);
  }


  /**
   * Signs the XML with the logged-in signer's key and certificate and hands the signed XML to the
   * application; with upload-url it is also uploaded.
   */
  public boolean sign() {
    AppAssistant ass = App.getAssistant();
    String caption = ass.translateIt("Aláírás");
    String signedxml = null;
    try {
      // Text set by the host since the XML was shown replaces it
      if (!UTIL_.Empty(Main.XML_TEXT) && !Main.XML_TEXT.equals(XmlText)) {
        loadXml();
        showXml();
      }
      // The identity is the one the login component stored with setLoginUserIdentity.
      Identity identity = App.getLoginUserIdentity();
      if (identity == null) {
        ass.normalAppAlert(this, caption, ass.translateIt("Előbb jelentkezzen be!"));
        return false;
      }
      if (UTIL_.Empty(XmlText)) {
        ass.normalAppAlert(this, caption, ass.translateIt("Nincs aláírandó XML."));
        return false;
      }
      // The key comes from the PKIManager that login filled with the opened keystore and password.
      PrivateKey key = App.getPKIManager().getPrivateKey(identity.getAlias());
      signedxml = SignXml(XmlText, key, identity.getCertificate());
    }
    catch (Exception exc) {
      ass.normalAppAlert(this, caption, ass.translateIt("Az aláírás nem sikerült.") + "|" + exc);
      return false;
    }
    ((Main)App).setXmlSignature(signedxml);
    ass.normalAppMessage(this, caption, new MultiLinePanel(ass.translateIt("Az XML aláírása elkészült.")));

    // The signature is already handed to Main; with upload-url, sign returns the upload's result.
    String uploadurl = getInputParameter(Main.__UPLOAD_URL);
    if (!UTIL_.Empty(uploadurl))
      return upload(uploadurl, signedxml);
    return true;
  }


  /**
   * Sends the signed XML by HTTP POST (multipart/form-data) as upload-filename; more than
   * _MaxSizeForUpLoad is refused.
   */
  protected boolean upload(String uploadurl, String signedxml) {
    AppAssistant ass = App.getAssistant();
    String caption = ass.translateIt("Feltöltés");
    String filename = getInputParameter(Main.__UPLOAD_FILENAME);
    if (UTIL_.Empty(filename))
      filename = "signed.xml";
    try {
      byte[] data = signedxml.getBytes("UTF-8");
      // The limit applies to the signed XML's UTF-8 bytes, checked before anything is sent.
      if (data.length > ParseSize(Main._MaxSizeForUpLoad)) {
        Object[] args = {String.valueOf(data.length), Main._MaxSizeForUpLoad};
        ass.normalAppAlert(this, caption, ass.translateIt("Az aláírt XML túl nagy a feltöltéshez:|{0} bájt (legfeljebb {1}).", args));
        return false;
      }

      // The boundary uses the current time, for example ----FiraUpload followed by the
      // milliseconds.
      String boundary = "----FiraUpload" + System.currentTimeMillis();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      // One part: the opening boundary, the form-data headers, a blank line, the XML bytes, then
      // CRLF and the closing boundary ending in "--".
      String head = "--" + boundary + UTIL_.CRLF
          + "Content-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"" + UTIL_.CRLF
          + "Content-Type: text/xml; charset=UTF-8" + UTIL_.CRLF + UTIL_.CRLF;
      body.write(head.getBytes("UTF-8"));
      body.write(data);
      body.write((UTIL_.CRLF + "--" + boundary + "--" + UTIL_.CRLF).getBytes("UTF-8"));

      // Set back to normal on both the success path and the catch.
      ass.setWaitCursor();
      HttpURLConnection connection = (HttpURLConnection)new URL(uploadurl).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
      // The body is complete in memory, so its exact length is declared before streaming.
      connection.setFixedLengthStreamingMode(body.size());
      int code;
      try {
        try (OutputStream os = connection.getOutputStream()) {
          body.writeTo(os);
        }
        code = connection.getResponseCode();
      }
      finally {
        // Disconnects even when writing or reading the response code throws.
        connection.disconnect();
      }
      ass.setNormalCursor();
      // Only 2xx counts as success: 200 or 201 pass, 302 or 404 are reported with the URL and
      // code.
      if (code / 100 != 2) {
        Object[] args = {uploadurl, String.valueOf(code)};
        ass.normalAppAlert(this, caption, ass.translateIt("A feltöltés nem sikerült:|{0}|HTTP {1}", args));
        return false;
      }
    }
    catch (Exception exc) {
      ass.setNormalCursor();
      ass.normalAppAlert(this, caption, ass.translateIt("A feltöltés nem sikerült.") + "|" + exc);
      return false;
    }
    Object[] args = {filename, uploadurl};
    ass.normalAppMessage(this, caption, new MultiLinePanel(ass.translateIt("Az aláírt XML feltöltve:|{0}|{1}", args)));
    return true;
  }


  /**
   * An enveloped XML signature (SHA-256, inclusive canonicalization) of the whole document, with
   * the certificate in KeyInfo; returns the signed document.
   */
  public static String SignXml(String xml, PrivateKey key, X509Certificate certificate) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // The XML signature DOM API needs namespace-aware parsing.
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

    XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
    // URI "" covers the whole document; the enveloped transform leaves the Signature element
    // itself out of the digest.
    Reference ref = fac.newReference("",
        fac.newDigestMethod(DigestMethod.SHA256, null),
        Collections.singletonList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec)null)),
        null, null);
    String signaturemethod = SignatureMethod.RSA_SHA256;
    // Chosen by the key algorithm: EC gives ECDSA and DSA gives DSA; any other name keeps
    // RSA_SHA256.
    if ("EC".equals(key.getAlgorithm()))
      signaturemethod = SignatureMethod.ECDSA_SHA256;
    else if ("DSA".equals(key.getAlgorithm()))
      signaturemethod = SignatureMethod.DSA_SHA256;
    SignedInfo signedinfo = fac.newSignedInfo(
        fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec)null),
        fac.newSignatureMethod(signaturemethod, null),
        Collections.singletonList(ref));

    KeyInfoFactory kif = fac.getKeyInfoFactory();
    X509Data x509data = kif.newX509Data(Collections.singletonList(certificate));
    KeyInfo keyinfo = kif.newKeyInfo(Collections.singletonList(x509data));

    // With the root element as parent, the Signature is added as its last child.
    fac.newXMLSignature(signedinfo, keyinfo).sign(new DOMSignContext(key, doc.getDocumentElement()));

    // An identity transform serializes the signed DOM, declaring UTF-8 in the output.
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    StringWriter sw = new StringWriter();
    transformer.transform(new DOMSource(doc), new StreamResult(sw));
    return sw.toString();
  }


  /**
   * The XML transformed by the stylesheet at xslurl, as HTML text.
   */
  public static String TransformXml(String xml, URL xslurl) throws Exception {
    // The stylesheet is given by URL as its system id, so relative references inside it resolve
    // against that URL.
    Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xslurl.toString()));
    StringWriter sw = new StringWriter();
    transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(sw));
    return sw.toString();
  }


  /**
   * The document at url as text, decoded with the encoding its XML declaration names (UTF-8 when
   * none).
   */
  public static String ReadXml(URL url) throws Exception {
    byte[] bytes;
    // All bytes are read first because they are used twice: once to parse and once to decode.
    try (InputStream is = url.openStream()) {
      bytes = is.readAllBytes();
    }

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    String encoding = doc.getXmlEncoding();
    if (UTIL_.Empty(encoding))
      encoding = "UTF-8";
    // A document declaring ISO-8859-2 is decoded as ISO-8859-2; a document without a declaration
    // is decoded as UTF-8.
    return new String(bytes, encoding);
  }


  /**
   * A size such as "4m", "256m", "512k", "1g" or a plain number of bytes.
   */
  public static long ParseSize(String size) {
    // Examples: "512k" gives 524288, "1g" gives 1073741824, "100" gives 100. Lower-casing accepts
    // "4M", and the second trim accepts "4 m". A non-numeric rest throws NumberFormatException.
    String s = size.trim().toLowerCase();
    long unit = 1;
    if (s.endsWith("k"))
      unit = 1024L;
    else if (s.endsWith("m"))
      unit = 1024L * 1024L;
    else if (s.endsWith("g"))
      unit = 1024L * 1024L * 1024L;
    if (unit != 1)
      s = s.substring(0, s.length() - 1);
    return Long.parseLong(s.trim()) * unit;
  }

}
