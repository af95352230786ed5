/*
 * Page side of the app's JS bridge (BridgeWebView): the app calls
 * WebViewJavascriptBridge._handle(name, data) with a string, which goes to the page's handler of
 * that name; send(name, data) calls the app's handler by navigating to jsbridge://name/data.
 */
(function () {
    var handlers = {};
    window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        _handle: function (name, data) {
            var handler = handlers[name];
            return handler ? handler(data) : null;
        }
    };
})();

function send(name, data) {
    location.href = 'jsbridge://' + name + '/' + encodeURIComponent(JSON.stringify(data));
}

/** The training pages' apply button: asks the app to apply for the service of that type. */
function applyService(type) {
    send('applyClick', {type: type});
}

/** The app's JSON content as an object; empty or broken content gives {}. */
function parse(data) {
    try {
        return JSON.parse(data || '{}') || {};
    } catch (e) {
        return {};
    }
}

/** Fills the element with one "label: value" row for each [key, label] the object has a value for. */
function showFields(id, obj, labels) {
    var box = document.getElementById(id);
    box.innerHTML = '';
    labels.forEach(function (pair) {
        var value = obj[pair[0]];
        if (value === undefined || value === null || value === '') return;
        var row = document.createElement('p'), label = document.createElement('b');
        label.textContent = pair[1] + '：';
        row.appendChild(label);
        row.appendChild(document.createTextNode(String(value)));
        box.appendChild(row);
    });
}

/** Fills the element with one image per address. */
function showImages(id, urls) {
    var box = document.getElementById(id);
    box.innerHTML = '';
    urls.forEach(function (url) {
        if (!url) return;
        var img = document.createElement('img');
        img.src = url;
        box.appendChild(img);
    });
}
